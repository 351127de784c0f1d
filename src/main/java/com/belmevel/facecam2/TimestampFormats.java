/*
 * Holds one shared timestamp format: digits for year, month and day, an underscore, then the
 * 24-hour time.
 */
package com.belmevel.facecam2;

import java.text.SimpleDateFormat;

public class TimestampFormats {

    /**
     * One instance shared by all callers through the default locale.
     */
    final static SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");

}
