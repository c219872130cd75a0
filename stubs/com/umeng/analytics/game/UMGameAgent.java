// A stand-in for Umeng's game analytics (com.umeng.analytics.game.UMGameAgent). Umeng's collector is
// a service that is not rebuilt, so this keeps each call it is handed, in order: its name first,
// then its arguments as given.
package com.umeng.analytics.game;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UMGameAgent {

    public static final List<List<Object>> calls = new ArrayList<>();

    private static void keep(Object... call) {
        calls.add(Arrays.asList(call));
    }

    public static void init(Context context) {
        keep("init", context);
    }

    public static void setPlayerLevel(int level) {
        keep("setPlayerLevel", level);
    }

    public static void startLevel(String level) {
        keep("startLevel", level);
    }

    public static void finishLevel(String level) {
        keep("finishLevel", level);
    }

    public static void failLevel(String level) {
        keep("failLevel", level);
    }

    public static void buy(String item, int amount, double price) {
        keep("buy", item, amount, price);
    }

    public static void use(String item, int amount, double price) {
        keep("use", item, amount, price);
    }

    public static void pay(double money, double coin, int source) {
        keep("pay", money, coin, source);
    }

    public static void pay(double money, String item, int amount, double price, int source) {
        keep("pay", money, item, amount, price, source);
    }

    public static void bonus(double coin, int trigger) {
        keep("bonus", coin, trigger);
    }

    public static void bonus(String item, int amount, double price, int trigger) {
        keep("bonus", item, amount, price, trigger);
    }
}
