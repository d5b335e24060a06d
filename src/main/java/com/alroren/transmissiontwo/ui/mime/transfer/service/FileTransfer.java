/*
 * Carries the metadata of one file and defines how it crosses the connection. FileSenderTask fills
 * it from a File and calls writeHeader; FileReceiverTask gets it from readHeader and sets filePath
 * locally. computeMD5 is used on both sides, and the receiver's hash is compared with the one sent
 * in the header.
 */
package com.alroren.transmissiontwo.ui.mime.transfer.service;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One file on the move: where it is (or will be), its name, size, MD5 and who sends it.
 * <p>
 * Wire format, one file per connection: the header as written by {@link #writeHeader} (name,
 * size, MD5 in lower-case hex, sender name; strings in modified UTF-8), then exactly size bytes of
 * the file, then one byte back from the receiver: 1 when the MD5 of what it wrote matches, 0 when
 * not.
 */
public class FileTransfer {

    /**
     * On the sender, the file to read; on the receiver, where the file will end up. It never
     * crosses the wire.
     */
    private String filePath;
    private String fileName;
    private long fileSize;
    private String md5;
    private String senderName;

    /**
     * Used by readHeader, which fills the fields directly.
     */
    public FileTransfer() {
    }

    /**
     * The size is taken once, here; length() is 0 for a file that does not exist.
     */
    public FileTransfer(File file) {
        this.filePath = file.getAbsolutePath();
        this.fileName = file.getName();
        this.fileSize = file.length();
    }

    /**
     * Field order and types must match readHeader. A null MD5 or sender becomes an empty string,
     * but a null fileName makes writeUTF throw, and so does a string longer than 65535 encoded
     * bytes.
     */
    void writeHeader(DataOutputStream out) throws IOException {
        out.writeUTF(fileName);
        out.writeLong(fileSize);
        out.writeUTF(md5 == null ? "" : md5);
        out.writeUTF(senderName == null ? "" : senderName);
    }

    static FileTransfer readHeader(DataInputStream in) throws IOException {
        FileTransfer fileTransfer = new FileTransfer();
        // Only the last path segment is kept, so a sender cannot place the file outside the
        // receiver's folder.
        fileTransfer.fileName = new File(in.readUTF()).getName();
        // Read in the same order and types as writeHeader writes them: UTF, long, UTF, UTF.
        fileTransfer.fileSize = in.readLong();
        // An empty MD5 never equals a 32-character computed hash, so the receiver then answers 0.
        fileTransfer.md5 = in.readUTF();
        fileTransfer.senderName = in.readUTF();
        return fileTransfer;
    }

    /**
     * Lower-case hex MD5 of the file's content.
     */
    public static String computeMD5(File file) throws IOException {
        MessageDigest digest;
        try {
            // Java platforms are required to support MD5, so this branch only turns the checked
            // exception into an IOException.
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            // %02x keeps the leading zero and treats the byte as unsigned: 0x0a gives 0a and -1
            // gives ff. The result is always 32 characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    @Override
    public String toString() {
        return "FileTransfer{" +
                "filePath='" + filePath + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileSize=" + fileSize +
                ", md5='" + md5 + '\'' +
                ", senderName='" + senderName + '\'' +
                '}';
    }
}
