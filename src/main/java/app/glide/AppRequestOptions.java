package app.glide;

import c.b.a.h_2;
import c.b.a.q.g_2;
import c.b.a.q.n.k_2;
import c.b.a.q.p.c.l_2;
import c.b.a.u.f_2;

/**
 * 各配置方法均返回本类型，便于链式调用
 */
public final class AppRequestOptions extends f_2 implements Cloneable {
    /**
     * The overrides here call the parent and cast its result to this class, so chained calls keep
     * returning this type.
     */
    @Override
    public c.b.a.u.a_2 b(boolean flag) {
        return (AppRequestOptions) super.b(flag);
    }

    @Override
    public c.b.a.u.a_2 c() {
        // Unlike the other overrides, this sets u directly and returns this without calling the
        // parent.
        u = true;
        return this;
    }

    @Override
    public c.b.a.u.a_2 clone() {
        return (AppRequestOptions) super.clone();
    }

    @Override
    public c.b.a.u.a_2 d() {
        return (AppRequestOptions) super.d();
    }

    @Override
    public c.b.a.u.a_2 e() {
        return (AppRequestOptions) super.e();
    }

    @Override
    public c.b.a.u.a_2 f() {
        return (AppRequestOptions) super.f();
    }

    @Override
    public c.b.a.u.a_2 a(float multiplier) {
        return (AppRequestOptions) super.a(multiplier);
    }

    @Override
    public c.b.a.u.a_2 a(k_2 strategy) {
        return (AppRequestOptions) super.a(strategy);
    }

    @Override
    public c.b.a.u.a_2 a(h_2 priority) {
        return (AppRequestOptions) super.a(priority);
    }

    @Override
    public c.b.a.u.a_2 a(int value) {
        return (AppRequestOptions) super.a(value);
    }

    @Override
    public c.b.a.u.a_2 a(boolean flag) {
        return (AppRequestOptions) super.a(flag);
    }

    @Override
    public c.b.a.u.a_2 a(int width, int height) {
        return (AppRequestOptions) super.a(width, height);
    }

    @Override
    public c.b.a.u.a_2 a(c.b.a.q.f_2 key) {
        return (AppRequestOptions) super.a(key);
    }

    @Override
    public c.b.a.u.a_2 a(g_2 option, Object value) {
        return (AppRequestOptions) super.a(option, value);
    }

    @Override
    public c.b.a.u.a_2 a(Class type) {
        return (AppRequestOptions) super.a(type);
    }

    @Override
    public c.b.a.u.a_2 a(l_2 downsample) {
        return (AppRequestOptions) super.a(downsample);
    }

    @Override
    public AppRequestOptions a(c.b.a.u.a_2<?> other) {
        return (AppRequestOptions) super.a(other);
    }

    @Override
    public c.b.a.u.a_2 a() {
        return (AppRequestOptions) super.a();
    }

    @Override
    public c.b.a.u.a_2 a(c.b.a.q.l_2 transformation) {
        // Goes through the two-argument a with true, not the parent's one-argument version.
        return (AppRequestOptions) a(transformation, true);
    }
}
