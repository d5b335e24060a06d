package app.ops.handlers;

import model.ImageTransform;
import app.parser.AbstractCmxProcessor;
import app.parser.CmxCallback;
import app.session.SessionContext;

/**
 * 处理点记录的处理器。
 *
 * <p>从输入流中读取并填充 ImageTransform 对象。</p>
 * <p>支持三种读取方式：</p>
 * <ul>
 * <li>常规读取：读取宽度、长宽比、角度和变换矩阵</li>
 * <li>标志为 1 时：读取宽度、长宽比、角度和变换矩阵</li>
 * <li>扩展读取：调用处理器处理 ImageTransform 对象</li>
 * </ul>
 */
public class PointHandler extends AbstractCmxProcessor implements CmxCallback<ImageTransform> {

    /**
     * 常规读取：读取宽度、长宽比（百分之一单位）和角度，跳过两个字节后读取变换矩阵。
     *
     * @param ctx 会话上下文，包含输入流、缓存等资源
     * @param ref ImageTransform 对象，将被填充读取的值
     *
     */
    @Override
    public final void onSingle(final SessionContext ctx, final ImageTransform ref) {
        ref.setWidth(ctx.getHost().readFloat());
        // The aspect is stored in hundredths, and & 65535 keeps it in 0..65535, e.g. 150 gives
        // 1.5.
        ref.setAspect((ctx.getHost().readUInt16() & 65535) / 100.0F);
        ref.setAngle(ctx.getHost().readAngle());
        // The plain record has 2 padding bytes between angle and matrix. The flag-1 form does not,
        // so the two reads must stay different.
        ctx.getSink().skip(2L, 1);
        ref.setMatrix(ctx.getHost().readMatrix());
    }

    /**
     * 标志为 1 时读取宽度、长宽比、角度和变换矩阵（不跳过字节）。
     *
     * @param ctx 会话上下文，包含输入流、缓存等资源
     * @param ref ImageTransform 对象，将被填充读取的值
     * @param flag 操作码
     * @param operand 附加参数
     *
     */
    @Override
    public final void onRepeated(final SessionContext ctx,
            final ImageTransform ref, final byte flag, final int operand) {
        // Other flags read nothing and leave ref unchanged.
        if (flag == 1) {
            ref.setWidth(ctx.getHost().readFloat());
            ref.setAspect((ctx.getHost().readUInt16() & 65535) / 100.0F);
            ref.setAngle(ctx.getHost().readAngle());
            ref.setMatrix(ctx.getHost().readMatrix());
        }
    }

    /**
     * 扩展读取：交由缓存中的处理器填充。
     *
     * @param ctx 会话上下文，包含输入流、缓存等资源
     * @param ref ImageTransform 对象，将被处理器填充数据
     * @param index 缓存中的位置索引
     *
     */
    @Override
    public final void onEnd(final SessionContext ctx,
            final ImageTransform ref, final int index) {
        ctx.getCache().getPointHandlers().handle(index & 65535, ref);
    }
}
