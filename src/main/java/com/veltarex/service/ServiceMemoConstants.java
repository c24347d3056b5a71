package com.veltarex.service;

/**
 * The words a security question is built from: "您" + X + "的" + Y + "是？".
 */
public class ServiceMemoConstants {
    public static final String[] X_MEMO = {"父亲", "母亲", "配偶", "孩子", "小学班主任", "初中班主任", "高中班主任", "最好的朋友"};
    public static final String[] Y_MEMO = {"姓名", "生日", "出生地", "职业", "手机号后四位", "最喜欢的食物"};
}
