/*
 * Holds a text color as three values: a kind code, a Color and an extra int. These are moved to
 * and from byte arrays in an 8-byte compact layout (two 2-byte fields around a 4-byte color) or a
 * 12-byte extended layout (three 4-byte fields). The kind decides what createFill builds: kind 0
 * gives a PaintRecord of the color, kind 1 a PaintRecord with no color, and any other kind a
 * ColorPaintSource built from extra and color. equals and hashCode both use all three fields, and
 * the read methods overwrite them in place.
 */
package app.text.style;

import app.render.paint.ColorPaintSource;
import app.render.paint.PaintRecord;
import app.render.paint.PaintSource;
import codec.bytes.BinaryIo;

import java.awt.Color;

/**
 * 颜色规范类，用于指定文本的颜色信息。
 *
 * <p>该类管理颜色的类型和值。</p>
 * <p>主要功能包括：</p>
 * <ul>
 * <li>颜色类型管理</li>
 * <li>颜色值存储和访问</li>
 * <li>颜色数据的紧凑和扩展格式读写</li>
 * </ul>
 */
public class ColorSpec {

    /** 默认颜色规范 */
    public static final ColorSpec DEFAULT;

    static {
        DEFAULT = new ColorSpec();
        // Kind 1 makes createFill on the default return a PaintRecord with no color, so the black
        // set here only shows through getColor, equals and hashCode.
        DEFAULT.kind = 1;
        DEFAULT.color = Color.black;
        DEFAULT.extra = 0;
    }

    /** 颜色类型 */
    private int kind;

    /** 颜色值 */
    private Color color;

    /** 额外的颜色参数 */
    private int extra;

    /**
     * 默认构造函数。
     * 创建一个空的颜色规范实例。
     */
    public ColorSpec() {
    }

    /**
     * 构造函数，创建具有指定参数的颜色规范实例。
     *
     * @param extra 额外的颜色参数
     * @param color 颜色值
     * @param kind 颜色类型
     */
    public ColorSpec(final int extra, final Color color, final int kind) {
        this.extra = extra;
        this.color = color;
        this.kind = kind;
    }

    /**
     * 构造函数，创建具有指定颜色的实例。
     *
     * @param color 颜色值
     */
    public ColorSpec(final Color color) {
        this.color = color;
        // Kind 0 makes createFill build a PaintRecord from this color.
        this.kind = 0;
        this.extra = 0;
    }

    /**
     * 从紧凑格式的字节数组中读取颜色数据。
     *
     * @param bytes 源字节数组
     * @param start 读取起始位置
     * @return 读取的字节数
     */
    public int readCompact(final byte[] bytes, final int start) {
        int offset = start;
        // Fields are overwritten in the order kind, color, extra, and the value returned is the
        // count of bytes consumed, always 8, which the caller adds to its own offset.
        this.kind = BinaryIo.readShort(bytes, offset);
        offset += 2;
        this.color = BinaryIo.readRgb(bytes, offset);
        offset += 4;
        this.extra = BinaryIo.readShort(bytes, offset);
        offset += 2;
        return offset - start;
    }

    /**
     * 将颜色数据写入到紧凑格式的字节数组中。
     *
     * @param bytes 目标字节数组
     * @param start 写入起始位置
     * @return 写入结束后的位置
     */
    public int writeCompact(final byte[] bytes, final int start) {
        // Unlike readCompact, this returns the end position rather than a byte count, e.g. start
        // 10 returns 18; the field order must stay the same as in readCompact.
        int offset = start;
        BinaryIo.writeShort(bytes, offset, (byte) this.kind);
        offset += 2;
        BinaryIo.writeRgb(bytes, offset, this.color);
        offset += 4;
        BinaryIo.writeShort(bytes, offset, (byte) this.extra);
        offset += 2;
        return offset;
    }

    /**
     * 从扩展格式的字节数组中读取颜色数据。
     *
     * @param bytes 源字节数组
     * @param start 读取起始位置
     * @return 读取的字节数
     */
    public int readExtended(final byte[] bytes, final int start) {
        int offset = start;
        // Same field order as readCompact but with 4-byte kind and extra, so the value returned is
        // always 12.
        this.kind = BinaryIo.readInt(bytes, offset);
        offset += 4;
        this.color = BinaryIo.readRgb(bytes, offset);
        offset += 4;
        this.extra = BinaryIo.readInt(bytes, offset);
        offset += 4;
        return offset - start;
    }

    /**
     * 将颜色数据写入到扩展格式的字节数组中。
     *
     * @param bytes 目标字节数组
     * @param start 写入起始位置
     * @return 写入结束后的位置
     */
    public int writeExtended(final byte[] bytes, final int start) {
        int offset = start;
        // Writes the layout that readExtended reads and returns start plus 12.
        BinaryIo.writeInt(bytes, offset, this.kind);
        offset += 4;
        BinaryIo.writeRgb(bytes, offset, this.color);
        offset += 4;
        BinaryIo.writeInt(bytes, offset, this.extra);
        offset += 4;
        return offset;
    }

    /**
     * 获取紧凑格式的大小。
     *
     * @return 紧凑格式的字节数
     */
    public int compactSize() {
        return 8;
    }

    /**
     * 获取扩展格式的大小。
     *
     * @return 扩展格式的字节数
     */
    public int longSize() {
        return 12;
    }

    /**
     * 获取颜色类型。
     *
     * @return 颜色类型标识符
     */
    public int getKind() {
        return this.kind;
    }

    /**
     * 获取颜色值。
     *
     * @return 颜色值
     */
    public Color getColor() {
        return this.color;
    }

    /**
     * 创建对应的填充源。
     *
     * @return 填充源对象
     */
    public PaintSource createFill() {
        // Example: a spec built with only a Color has kind 0 and yields PaintRecord(color);
        // DEFAULT has kind 1 and yields PaintRecord(null); kind 2 uses extra as well.
        if (this.kind == 0) {
            return new PaintRecord(this.color);
        } else if (this.kind == 1) {
            return new PaintRecord(null);
        } else {
            return new ColorPaintSource(this.extra, this.color);
        }
    }

    /**
     * 计算对象的哈希码。
     *
     * @return 哈希码
     */
    @Override
    public int hashCode() {
        // Example: kind 1, null color and extra 0 give (31 * 1 + 0) * 13 + 0 = 403; specs that are
        // equal share all three fields and so get the same hash.
        return (31 * this.kind + (this.color == null ? 0 : this.color.hashCode())) * 13 + this.extra;
    }

    /**
     * 判断两个颜色规范实例是否相等。
     *
     * @param other 待比较的对象
     * @return 若相等返回true，否则返回false
     */
    @Override
    public boolean equals(final Object other) {
        if (other != null && other instanceof ColorSpec) {
            ColorSpec spec = (ColorSpec) other;
            if (this.kind != spec.kind) {
                return false;
            } else if (this.color != spec.color
                    && (this.color == null || !this.color.equals(spec.color))) {
                return false;
            } else if (this.extra == spec.extra) {
                return true;
            }
        }
        return false;
    }
}
