/*
 * Supplies the IPrinter that a logger writes its entries through.
 */
package com.yy.mobile.util.log.logger.printer;

public interface IPrinterFactory {
    IPrinter getPrinter();
}
