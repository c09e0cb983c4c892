package com.yy.mobile.util.log.logger;

/**
 * 保护机制的self-healing功能.
 *
 */
public interface ILogProtection {

    /**
     * 记录出错次数.
     */
    void active();

    /**
     * 是否已出现错误.
     */
    boolean errWarning();

}
