// A stand-in for the GDT ad SDK's marker interface (com.qq.e.base.IBase), which that SDK's own
// activities implement; only instanceof checks use it.
package com.qq.e.base;

public interface IBase {
}
