// Stand-in for the GDT (Tencent ads) SDK's NativeExpressADView: a TextView "Ad"; render() reports success on the
// main thread, being attached reports exposure, a tap reports a click.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends TextView {
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        setText("Ad");
        setOnClickListener(v -> listener.onADClicked(this));
    }

    /**
     * Rendering always succeeds here, whereas the GDT SDK can report onRenderFail instead.
     */
    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onRenderSuccess(this));
    }

    public void destroy() {
    }

    public AdData getBoundData() {
        return () -> "Ad";
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onADExposure(this);
    }
}
