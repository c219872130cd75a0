// Stand-in for the GDT ad SDK's IInApp, which no registry serves as a jar; the code uses it only to
// tell whether a context is the in-app host's (a marker).
package com.qq.e.base;

public interface IInApp {
}
