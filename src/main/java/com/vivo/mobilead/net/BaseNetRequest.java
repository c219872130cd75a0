package com.vivo.mobilead.net;

import app.crypto.util.StringDecoder;

import java.util.Map;

/**
 * 网络请求的基类。<br/>
 * 该抽象类定义了网络请求的基本结构和通用方法，子类需要实现解析响应和请求头的方法。<br/>
 *
 * @param <T> 泛型参数，表示网络响应的数据类型
 */
public abstract class BaseNetRequest<T> extends BaseRequest {

    /* 回调 */
    public DownloadCallback callback;

    /* 请求类型 */
    private final int type;

    /* 请求名称 */
    private final String name;

    /* 是否取消 */
    private volatile boolean isCancelled = false;

    /* 是否正在运行 */
    private volatile boolean isRunning = false;

    /**
     * 构造函数，初始化网络请求的基本信息。<br/>
     *
     * @param type     - 请求的类型
     * @param name     - 请求的名称
     * @param callback - 回调接口
     */
    public BaseNetRequest(int type, String name, DownloadCallback callback) {
        this.type = type;
        this.name = name;
        this.callback = callback;
    }

    // =============== 抽象方法 ==============//

    /**
     * 抽象方法，用于解析网络响应。<br/>
     *
     * @param response 网络响应对象
     * @return 解析后的响应数据
     * @throws HttpException 如果解析过程中发生错误
     */
    public abstract T parseResponse(NetworkResponse response) throws HttpException;

    /**
     * 抽象方法，用于获取请求头。<br/>
     *
     * @return 请求头的映射表
     */
    public abstract Map<String, String> getHeaders();

    /**
     * 获取请求体的方法。<br/>
     * 子类可以根据需要重写此方法以提供自定义的请求体内容。<br/>
     *
     * @return 请求体的内容
     */
    public String getRequestBody() {
        return StringDecoder.decode(new byte[]{}, 29);
    }

    // =============== 功能方法 ==============//

    /**
     * 设置请求的运行状态。<br/>
     *
     * @param running - 请求是否正在运行
     */
    public void setRunning(boolean running) {
        isRunning = running;
    }

    /**
     * 将结果传递给回调接口。<br/>
     *
     * @param result - 网络响应结果
     */
    public void deliverResult(T result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    public String getName() {
        return name;
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public int getType() {
        return type;
    }

    public void setCancelled(boolean cancelled) {
        isCancelled = cancelled;
    }
}
