package com.vivo.mobilead.antifraud.cellinfo;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.vivo.mobilead.antifraud.report.AppContextHolder;
import com.vivo.mobilead.antifraud.util.ReflectUtil;
import com.vivo.mobilead.antifraud.util.StringCodec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

public final class CellInfoCollector {
    private Object telephonyService = null;
    private Context context = null;

    public CellInfoCollector() {
        try {
            Context ctx = AppContextHolder.appContext;
            if (ctx != null) {
                this.context = ctx;
                this.telephonyService = ReflectUtil.invoke(
                        ctx,
                        StringCodec.decode(
                                StringDecryptor.decryptToString(
                                        new byte[]{},
                                        91
                                )
                        ),
                        new Class[]{String.class},
                        new Object[]{}
                );
            }
        } catch (Exception e) {
        }
    }

    private static int invokeIntMethod(
            Object target,
            String methodName,
            Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method m = target.getClass().getDeclaredMethod(methodName);
        if (!m.isAccessible()) {
            m.setAccessible(true);
        }
        return (Integer) m.invoke(target, args);
    }

    private CellLocation cellFromList(List<?> cells) {
        if (cells != null && !cells.isEmpty()) {
            // kind 1 to 3 yield a GSM-style location, kind 4 a CDMA location
            int kind = 0;
            CdmaCellLocation cdmaLocation = null;
            GsmCellLocation gsmLocation = null;
            ClassLoader cl = ClassLoader.getSystemClassLoader();

            for (int i = 0; i < cells.size(); i++) {
                Object cell = cells.get(i);
                if (cell != null) {
                    try {
                        Class<?> gsmCellCls = cl.loadClass(
                                StringCodec.decode(StringDecoder.decode(new byte[]{}, 91))
                        );
                        Class<?> wcdmaCellCls = cl.loadClass(
                                StringCodec.decode(StringDecryptor.decryptToString(new byte[]{}, 14))
                        );
                        Class<?> lteCellCls = cl.loadClass(
                                StringCodec.decode(StringDecryptor.decryptToString(new byte[]{}, 7))
                        );
                        Class<?> cdmaCellCls = cl.loadClass(
                                StringCodec.decode(StringDecryptor.decryptToString(new byte[]{}, 0))
                        );
                        if (gsmCellCls.isInstance(cell)) {
                            kind = 1;
                        } else if (wcdmaCellCls.isInstance(cell)) {
                            kind = 2;
                        } else if (lteCellCls.isInstance(cell)) {
                            kind = 3;
                        } else if (cdmaCellCls.isInstance(cell)) {
                            kind = 4;
                        } else {
                            kind = 0;
                        }

                        if (kind <= 0) {
                            continue;
                        }

                        Object typed = kind == 1
                                ? gsmCellCls.cast(cell)
                                : (kind == 2
                                ? wcdmaCellCls.cast(cell)
                                : (kind == 3 ? lteCellCls.cast(cell) : cdmaCellCls.cast(cell)));
                        Object identity = invokeReflective(typed, StringCodec.decode(StringDecoder.decode(new byte[]{}, 40)));
                        if (identity == null) {
                            continue;
                        }

                        if (kind == 4) {
                            cdmaLocation = new CdmaCellLocation();
                            int systemId = invokeIntMethod(
                                    identity, StringCodec.decode(StringDecoder.decode(new byte[]{}, 114)));
                            int networkId = invokeIntMethod(
                                    identity, StringCodec.decode(StringDecoder.decode(new byte[]{}, 180)));
                            int baseStationId = invokeIntMethod(
                                    identity, StringCodec.decode(StringDecryptor.decryptToString(new byte[]{}, 240)));
                            int longitude = invokeIntMethod(
                                    identity, StringCodec.decode(StringDecoder.decode(new byte[]{}, 131)));
                            int latitude = invokeIntMethod(
                                    identity, StringCodec.decode(StringDecryptor.decryptToString(new byte[]{}, 4)));
                            cdmaLocation.setCellLocationData(baseStationId, latitude, longitude, systemId, networkId);
                            break;
                        }

                        int lac;
                        int cid;
                        if (kind == 3) {
                            lac = invokeIntMethod(identity, StringCodec.decode(StringDecoder.decode(new byte[]{}, 77)));
                            cid = invokeIntMethod(identity, StringCodec.decode(StringDecryptor.decryptToString(new byte[]{}, 30)));
                            gsmLocation = new GsmCellLocation();
                        } else {
                            lac = invokeIntMethod(identity, StringCodec.decode(StringDecryptor.decryptToString(new byte[]{}, 147)));
                            cid = invokeIntMethod(identity, StringCodec.decode(StringDecoder.decode(new byte[]{}, 32)));
                            gsmLocation = new GsmCellLocation();
                        }
                        gsmLocation.setLacAndCid(lac, cid);
                        break;
                    } catch (Exception e) {
                        continue;
                    }
                }
            }

            return (CellLocation) (kind == 4 ? cdmaLocation : gsmLocation);
        }

        return null;
    }

    private Object getServiceObject(String name) {
        try {
            Context ctx = this.context;
            if (ctx != null) {
                return ReflectUtil.invoke(
                        ctx.getApplicationContext(),
                        StringCodec.decode(StringDecoder.decode(new byte[]{}, 28)),
                        new Class[]{String.class},
                        new Object[]{name}
                );
            }
        } catch (Exception e) {
        }
        return null;
    }

    private Object getPhoneService() {
        String raw;
        switch (detectApiVariant()) {
            case 0:
                raw = StringDecoder.decode(new byte[]{}, 52);
                break;
            case 1:
                raw = StringDecoder.decode(new byte[]{}, 137);
                break;
            case 2:
                raw = StringDecoder.decode(new byte[]{}, 37);
                break;
            default:
                return null;
        }
        return getServiceObject(StringCodec.decode(raw));
    }

    private Class<?> loadPhoneClass() {
        ClassLoader cl = ClassLoader.getSystemClassLoader();
        String name;
        switch (detectApiVariant()) {
            case 0:
                name = StringCodec.decode(StringDecryptor.decryptToString(new byte[]{}, 161));
                break;
            case 1:
                name = StringCodec.decode(StringDecoder.decode(new byte[]{}, 162));
                break;
            case 2:
                name = StringCodec.decode(StringDecoder.decode(new byte[]{}, 31));
                break;
            default:
                name = null;
                break;
        }
        try {
            return cl.loadClass(name);
        } catch (Exception e) {
            return null;
        }
    }

    // 1 or 2 when the matching class is present, 0 when neither is, -1001 when the lookup is denied
    private static int detectApiVariant() {
        try {
            Class.forName(StringCodec.decode(StringDecryptor.decryptToString(new byte[]{}, 245)));
            return 1;
        } catch (Exception e) {
            try {
                Class.forName(StringCodec.decode(StringDecoder.decode(new byte[]{}, 101)));
                return 2;
            } catch (SecurityException e2) {
                return -1001;
            } catch (Exception e3) {
                return 0;
            }
        }
    }

    private static Object invokeReflective(
            Object instance,
            String methodName,
            Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> cls = instance.getClass();
        Class<?>[] types = new Class[args.length];

        for (int i = 0; i < args.length; i++) {
            types[i] = args[i].getClass();
            if (types[i] == Integer.class) {
                types[i] = Integer.TYPE;
            }
        }

        Method m = cls.getDeclaredMethod(methodName, types);
        if (!m.isAccessible()) {
            m.setAccessible(true);
        }

        return m.invoke(instance, args);
    }

    private CellLocation queryCellLocation() {
        try {
            String raw;
            Object svc = null;
            switch (detectApiVariant()) {
                case 0:
                    raw = StringDecryptor.decryptToString(new byte[]{}, 23);
                    svc = getServiceObject(StringCodec.decode(raw));
                    break;
                case 1:
                    raw = StringDecoder.decode(new byte[]{}, 247);
                    svc = getServiceObject(StringCodec.decode(raw));
                    break;
                case 2:
                    raw = StringDecryptor.decryptToString(new byte[]{}, 39);
                    svc = getServiceObject(StringCodec.decode(raw));
                    break;
            }

            if (svc == null) {
                return null;
            }

            Class<?> phoneCls = loadPhoneClass();
            Object phoneObj = phoneCls.isInstance(svc) ? phoneCls.cast(svc) : null;
            Object cell = null;
            if (phoneObj != null) {
                String locationMethodName = StringCodec.decode(StringDecoder.decode(new byte[]{}, 69));
                try {
                    cell = invokeReflective(phoneObj, locationMethodName);
                } catch (Exception e) {
                }

                if (cell == null) {
                    try {
                        cell = invokeReflective(phoneObj, locationMethodName, 0);
                        if (cell == null) {
                            cell = invokeReflective(phoneObj, locationMethodName, 1);
                        }
                    } catch (Exception e) {
                    }
                }

                if (cell == null) {
                    String altLocationMethodName = StringCodec.decode(StringDecoder.decode(new byte[]{}, 121));
                    try {
                        cell = invokeReflective(phoneObj, altLocationMethodName, 1);
                    } catch (Exception e) {
                    }
                }

                if (cell == null) {
                    String cellListMethodName = StringCodec.decode(StringDecoder.decode(new byte[]{}, 151));
                    List<?> list = null;
                    try {
                        list = (List<?>) invokeReflective(phoneObj, cellListMethodName);
                    } catch (Exception e) {
                    }
                    cell = cellFromList(list);
                }
            }

            return cell != null ? (CellLocation) cell : null;
        } catch (Exception e) {
            return null;
        }
    }

    public final HashMap<String, String> getCellInfo() {
        HashMap<String, String> data = new HashMap<>();
        String value = "";

        try {
            PackageManager pm = this.context.getPackageManager();
            int firstPermission = pm.checkPermission(
                    StringDecoder.decode(new byte[]{}, 165),
                    this.context.getPackageName()
            );
            int secondPermission = pm.checkPermission(
                    StringDecoder.decode(new byte[]{}, 191),
                    this.context.getPackageName()
            );
            if (firstPermission == 0 || secondPermission == 0) {
                value = StringCodec.decode(StringDecryptor.decryptToString(new byte[]{}, 70));
                CellLocation location = queryCellLocation();
                if (location == null && this.telephonyService != null) {
                    String fallbackMethodName = StringCodec.decode(StringDecryptor.decryptToString(new byte[]{}, 212));
                    location = (CellLocation) ReflectUtil.invoke(this.telephonyService, fallbackMethodName);
                }

                if (location == null) {
                    return data;
                }

                if (location instanceof GsmCellLocation) {
                    GsmCellLocation gsm = (GsmCellLocation) location;
                    data.put(StringDecoder.decode(new byte[]{}, 19),
                            StringCodec.decode(StringDecoder.decode(new byte[]{}, 70)));
                    data.put(StringCodec.decode(StringDecryptor.decryptToString(new byte[]{}, 240)),
                            String.valueOf(gsm.getCid()));
                    String lacKey = StringCodec.decode(StringDecryptor.decryptToString(new byte[]{}, 236));
                    data.put(lacKey, String.valueOf(gsm.getLac()));
                } else if (location instanceof CdmaCellLocation) {
                    CdmaCellLocation cdma = (CdmaCellLocation) location;
                    data.put(StringDecoder.decode(new byte[]{}, 147),
                            StringCodec.decode(StringDecryptor.decryptToString(new byte[]{}, 250)));
                    data.put(StringCodec.decode(StringDecoder.decode(new byte[]{}, 114)),
                            String.valueOf(cdma.getBaseStationId()));
                    data.put(StringCodec.decode(StringDecryptor.decryptToString(new byte[]{}, 76)),
                            String.valueOf(cdma.getNetworkId()));
                    data.put(StringCodec.decode(StringDecryptor.decryptToString(new byte[]{}, 251)),
                            String.valueOf(cdma.getSystemId()));
                    data.put(StringCodec.decode(StringDecryptor.decryptToString(new byte[]{}, 7)),
                            String.valueOf(cdma.getBaseStationLatitude()));
                    String lonKey = StringCodec.decode(StringDecryptor.decryptToString(new byte[]{}, 11));
                    data.put(lonKey, String.valueOf(cdma.getBaseStationLongitude()));
                }
            }
        } catch (Exception e) {
            data.put(StringDecoder.decode(new byte[]{}, 66), value);
        }

        return data;
    }
}
