/*
 * Builds a JSON crash report for a Throwable. buildErrorReport fills a ReportData with the event
 * type, app and SDK versions, OS release and device model, the app id and key from the shared
 * anti-fraud option, and the IMEI, OAID and VAID from DeviceIdProvider. It then adds the flattened
 * cause chain. The record is serialized and encoded with BytesEncoder, and that text sits beside
 * its plain JSON form in an outer JSONObject. One instance exists, created when InstanceHolder is
 * first used.
 */
package com.vivo.mobilead.antifraud.report;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.os.Build;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.deviceid.ReportData;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdProvider;
import com.vivo.mobilead.antifraud.util.BytesEncoder;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

/**
 * 崩溃上报器
 */
public final class CrashReporter {
    /**
     * Copied once, when the singleton is constructed. If the shared option is assigned after that,
     * this field keeps the earlier value, possibly null, and app id and key are then left out.
     */
    private VivoAntiFraud.VivoOption antiFraudOption = VivoAntiFraud.option;

    /**
     * Private, so the only instance is the one InstanceHolder creates.
     */
    private CrashReporter() {
    }

    /**
     * 单例模式获取
     */
    public static CrashReporter getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 创建基础的上报数据对象
     */
    private ReportData createBaseReport() {
        // Fills the same device and app fields as buildErrorReport, without a stack trace.
        ReportData stackTraceEvent = new ReportData();
        stackTraceEvent.setEventType(StringDecoder.decode(new byte[]{}, 92));
        stackTraceEvent.setAppVersion(StringDecryptor.decryptToString(new byte[]{}, 133));
        stackTraceEvent.setSdkVersion(StringDecryptor.decryptToString(new byte[]{}, 126));
        stackTraceEvent.setOsVersion(Build.VERSION.RELEASE);
        stackTraceEvent.setDeviceModel(Build.MODEL);
        if (null != antiFraudOption) {
            // 设置 app id
            stackTraceEvent.setAppId(antiFraudOption.getAppId());
            // 设置 app key
            stackTraceEvent.setAppKey(antiFraudOption.getAppKey());
        }
        DeviceIdProvider provider = DeviceIdProvider.getInstance();
        stackTraceEvent.setImei(provider.getImei());
        stackTraceEvent.setOaid(provider.getOaid());
        stackTraceEvent.setVaid(provider.getVaid());
        return stackTraceEvent;
    }

    /**
     * 构建错误报告 json 数据
     */
    public final String buildErrorReport(Throwable thr) {
        try {
            // A fresh ReportData is built on each call, so nothing from a previous report carries
            // over.
            ReportData stackTraceEvent = new ReportData();
            stackTraceEvent.setEventType(StringDecryptor.decryptToString(new byte[]{}, 183));
            stackTraceEvent.setAppVersion(StringDecryptor.decryptToString(new byte[]{}, 3));
            stackTraceEvent.setSdkVersion(StringDecoder.decode(new byte[]{}, 101));
            stackTraceEvent.setOsVersion(Build.VERSION.RELEASE);
            stackTraceEvent.setDeviceModel(Build.MODEL);
            if (null != antiFraudOption) {
                stackTraceEvent.setAppId(antiFraudOption.getAppId());
                stackTraceEvent.setAppKey(antiFraudOption.getAppKey());
            }
            DeviceIdProvider provider = DeviceIdProvider.getInstance();
            stackTraceEvent.setImei(provider.getImei());
            stackTraceEvent.setOaid(provider.getOaid());
            stackTraceEvent.setVaid(provider.getVaid());
            // Holds the whole cause chain, cut to 4096 characters; a null thr gives an empty
            // string.
            stackTraceEvent.setStackTrace(stackTraceToString(thr));
            // getBytes() without a charset uses the platform default charset before encoding.
            String data = BytesEncoder.encode(BytesEncoder.serialize(stackTraceEvent).toString().getBytes());

            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecryptor.decryptToString(new byte[]{}, 103), stackTraceEvent.toJsonObject());
            jsonObject.put(StringDecoder.decode(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 109));
            // The app key is added only when the option is present; the remaining keys are always
            // written.
            if (null != antiFraudOption) {
                jsonObject.put(StringDecryptor.decryptToString(new byte[]{}, 149), antiFraudOption.getAppKey());
            }
            jsonObject.put(StringDecoder.decode(new byte[]{}, 164), 1);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 118), data);
            jsonObject.put(StringDecryptor.decryptToString(new byte[]{}, 220), "");
            jsonObject.put(StringDecryptor.decryptToString(new byte[]{}, 110), "");
            return jsonObject.toString();
        } catch (Throwable other) {
            // Any failure, including a JSON error, returns the failure's own text in place of
            // JSON, so callers get a String either way.
            return other.toString();
        }
    }

    /**
     * 将指定 throwable 抛出的异常转成字符串
     * 截取前 4096 个字符
     */
    private static String stackTraceToString(Throwable throwable) {
        if (null == throwable) {
            // 待转字符异常为 null 时 返回空字串
            return "";
        }
        try {
            StringWriter writer = new StringWriter();
            // This PrintWriter does not flush on each write; the close() below flushes it before
            // writer.toString() is read.
            PrintWriter printWriter = new PrintWriter(writer);
            // Each throwable in the chain is printed in turn until getCause() returns null.
            while (throwable != null) {
                // throwable 写入 输出流
                throwable.printStackTrace(printWriter);
                // 获取 throwable 的 cause 异常
                throwable = throwable.getCause();
            }
            // 关闭输出流
            printWriter.close();
            // 获取有效内容字符串
            String result = writer.toString();
            // 长度大于 4096 个字符
            if (result.length() > 4096) {
                // 截取前 4096 个字符
                result = result.substring(0, 4096);
            }
            return result;
        } catch (Exception e) {
            // A failure while printing gives an empty string, the same as a null input.
            return "";
        }
    }

    /**
     * 单例内部类
     */
    public static final class InstanceHolder {
        // 单例实例
        private static final CrashReporter INSTANCE = new CrashReporter();

        private InstanceHolder() {
        }

        /**
         * The JVM initializes InstanceHolder on first access, so the instance is created once
         * without explicit locking.
         */
        public static CrashReporter getInstance() {
            return INSTANCE;
        }
    }
}
