/*
 * Contract for a channel-specific ad or payment implementation; AdManager keeps one instance for
 * ads and one for payments and forwards its calls to them.
 */
package com.sdk.interfaces;

public interface ICommonMethod {

    /**
     *  退出接口
     */
    void on_app_exit();

    void post_show_video(final int position, long delay_time);

    void post_show_full_video(final long delay_time);

    void post_show_banner(int position , long delay_time);

    void post_hide_banner_invisible(int position , long delay_time);

    void post_show_inter(int position , long delay_time);

    void post_set_banner_position(boolean topOrBottom);

    /**
     *  支付接口的执行
     */
    void do_pay(String pay_point);
}
