package app.card.nfc;

/**
 * 圈存（充值）初始化的进度：CitizenCardOperator 只在第一步完成后才执行第二步。
 */
public enum CreditLoadState {
    正常,
    圈存初始化第一步完成,
    圈存初始化完成
}
