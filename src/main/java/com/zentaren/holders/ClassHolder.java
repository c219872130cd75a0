package com.zentaren.holders;

public class ClassHolder {

    public Class[] clzz = new Class[] {};
}
