/*
 * Routes every log4j logger, through the root logger, into a size-capped rolling file, and hands
 * out named loggers. Each configure call adds one more appender to the root and replaces none, so
 * calling it twice writes every event twice.
 */
package com.limelight.videosdk;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

public class LoggerUtil {

    /**
     * Sends every logger to a rolling file; a file that can't be opened is reported, not thrown.
     */
    public static void configure(String fileName, String filePattern,
            int maxBackupSize, long maxFileSize) {
        try {
            RollingFileAppender appender = new RollingFileAppender(
                    new PatternLayout(filePattern), fileName);
            // maxBackupSize is the count of rolled-over files kept, not a byte size.
            appender.setMaxBackupIndex(maxBackupSize);
            appender.setMaximumFileSize(maxFileSize);
            Logger.getRootLogger().addAppender(appender);
        } catch (IOException e) {
            System.err.println("Cannot open log file " + fileName + " : " + e);
        }
    }

    public static Logger getLogger(String name) {
        return Logger.getLogger(name);
    }
}
