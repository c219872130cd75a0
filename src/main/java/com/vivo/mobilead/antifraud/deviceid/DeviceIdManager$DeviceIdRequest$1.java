package com.vivo.mobilead.antifraud.deviceid;

import app.crypto.util.StringDecoder;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.network.RequestFactory;
import com.vivo.mobilead.antifraud.network.RequestSender;
import com.vivo.mobilead.antifraud.thread.ScheduledTask;

public final class DeviceIdManager$DeviceIdRequest$1 extends ScheduledTask {
        private DeviceIdManager.DeviceIdRequest request;

        @Override
        public final void run() {
            try {
                if (DeviceIdManager.DeviceIdRequest.getDeviceInfoProvider(request) != null)
                    DeviceIdManager.DeviceIdRequest.setRequestBody(request, DeviceIdManager.DeviceIdRequest.getDeviceInfoProvider(request).getDeviceInfo());
                if (DeviceIdManager.DeviceIdRequest.getAppIdProvider(request) != null)
                    DeviceIdManager.DeviceIdRequest.setServerUrl(request, DeviceIdManager.DeviceIdRequest.getAppIdProvider(request).getAppId());
                RequestFactory requestProvider = RequestFactory.createRequest(DeviceIdManager.DeviceIdRequest.getServerUrl(request),
                        VivoAntiFraud.option.getBuildType(), VivoAntiFraud.option.getSdkVersion());
                boolean isForceType = DeviceIdManager.DeviceIdRequest.getRequestBody(request).contains(StringDecoder.decode(new byte[]{},76));
                byte[] bytes = DeviceIdManager.DeviceIdRequest.getRequestBody(request).getBytes(StringDecoder.decode(new byte[]{},90));
                RequestSender sender = new RequestSender().withFactory(requestProvider);
                sender.send(bytes, isForceType, null, request.requestCallback);
            } catch (Exception e) {
            }
        }

    public DeviceIdManager$DeviceIdRequest$1(DeviceIdManager.DeviceIdRequest request, boolean sync, int priority, boolean ignoredFlag, long ignoredDelay, boolean ignoredLastFlag) {
        super(sync, priority, false, 0L, false);
        this.request=request;
    }
    }
