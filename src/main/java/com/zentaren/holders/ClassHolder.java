package com.zentaren.holders;

import com.service.bindings.ServiceBindings;

public class ClassHolder {

    public Class[] clzz = new Class[] {ServiceBindings.class};
}
