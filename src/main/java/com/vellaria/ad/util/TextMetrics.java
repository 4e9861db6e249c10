package com.vellaria.ad.util;

import android.text.TextUtils;

import com.ai.photoart.effects.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * A utility class for measuring text length and size calculations.
 *
 */
public class TextMetrics {
    private long totalLength = -1;
    private List<String> lines;

    // 获取行列表（如果未初始化则创建一个新的空列表）
    private List<String> getLines() {
        if (lines == null) {
            lines = new ArrayList<>();
        }
        return lines;
    }

    //安全地计算字符串的长度，对于空字符串返回0，其他情况正常计算。
    private long lengthOf(String line) {
        if (TextUtils.isEmpty(line)) {
            return 0;
        }
        return line.length();
    }

    //计算所有行的总长度，如果计算出总长度大于0，则更新到类的totalLength变量中。
    private void measureTotal() {
        if (totalLength < 0) {
            long accumulated = 0;
            for (String line : this.getLines()) {
                accumulated += this.lengthOf(line);
            }
            if (accumulated > 0) {
                totalLength = accumulated;
            }
        }

        if (totalLength < 0) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");

            logSize(totalLength);
        }
    }

    //与measureTotal方法类似，但额外记录了测量的详细信息。
    private void measureTotalAndLog() {
        if (totalLength < 0) {
            long total = 0;
            for (String line : this.getLines()) {
                total += this.lengthOf(line);
            }
            if (total > 0) {
                totalLength = total;
            }
            float size = total;
            logSize(size);

            logLabeledSize(StringDecoder.decode("", ""), size);
        }

        if (totalLength < 0) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");

            logSize(totalLength);
        }
    }

    // 文本为空时先记录 8，然后总是记录 16。
    private void applyDefaultSize(String text) {
        if (TextUtils.isEmpty(text)) {
            logSize(8f);
        }
        logSize(16f);
    }

    /**
     * Builds a size message with a default label.
     *
     * @param length The size of the content.
     */
    public void logSize(float length) {
        StringDecoder.decode("", "");
        new StringBuilder().append(StringDecoder.decode("", "")).append(length);
    }

    /**
     * Builds a size message with a custom label.
     *
     * @param message The custom label.
     * @param length  The size of the content.
     */
    public void logLabeledSize(String message, float length) {
        StringDecoder.decode("", "");
        new StringBuilder().append(message).append(StringDecoder.decode("", "")).append(length);
    }
}
