// A stand-in for Reyun's tracking SDK (com.reyun.tracking.utils.IAttributionQueryListener): told the
// install's attribution once Reyun's server has answered (a result code and the attribution as JSON
// text, empty when there is none).
package com.reyun.tracking.utils;

public interface IAttributionQueryListener {
    void onComplete(int code, String attribution);
}
