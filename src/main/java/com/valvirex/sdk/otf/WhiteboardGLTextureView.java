/*
 * Subclass of GLTextureView whose two constructors hand their arguments straight to the parent. It
 * declares inner Renderer and EGLContextFactory classes that implement GLTextureView's interfaces.
 * Both are non-static, so each instance needs an enclosing view and is created as view.new
 * Renderer() or view.new EGLContextFactory().
 */
package com.valvirex.sdk.otf;

import android.content.Context;
import android.util.AttributeSet;

import com.valvirex.module.call.view.opengl.GLTextureView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

public class WhiteboardGLTextureView extends GLTextureView {

    public WhiteboardGLTextureView(Context context) {
        super(context);
    }

    /**
     * The Context and AttributeSet form is the one layout inflation calls, so this view can be
     * declared in XML.
     */
    public WhiteboardGLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public class Renderer implements GLTextureView.Renderer {

        @Override
        public void onSurfaceCreated(final GL10 gl, final EGLConfig config) {

        }

        @Override
        public void onSurfaceChanged(final GL10 gl, final int width, final int height) {

        }

        @Override
        public void onDrawFrame(final GL10 gl) {

        }
    }

    public class EGLContextFactory implements GLTextureView.EGLContextFactory {

        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
            return null;
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {

        }
    }
}
