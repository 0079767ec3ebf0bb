/*
 * Holds a StorageFile's content as text. parseContent decodes the bytes it is given using the
 * charset field (UTF-8), and toBytes encodes the current text back into bytes for writing.
 */
package com.eldatix.disk.task;

/**
 * 文本文件(默认UTF-8)
 */
public class TextFile extends StorageFile {

    private String text = null;
    private String charset = "UTF-8";

    public TextFile(String dir, String key, FileOperation operation) {
        super(dir, key, operation);
    }

    /**
     * Returns false for null content or a decoding failure, and leaves the previous text unchanged
     * in both cases.
     */
    @Override
    public boolean parseContent(byte[] content) {
        boolean flag = false;
        if (content != null) {
            try {
                this.text = new String(content, this.charset);
                flag = true;
            } catch (Exception ex) {
            }
        }
        return flag;
    }

    /**
     * Returns null when no text is set or encoding fails.
     */
    @Override
    public byte[] toBytes() {
        byte[] bytes = null;
        if (this.text != null) {
            try {
                bytes = this.text.getBytes(this.charset);
            } catch (Exception ex) {
            }
        }
        return bytes;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
