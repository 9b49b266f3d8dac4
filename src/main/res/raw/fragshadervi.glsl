// Video: the decoder's external (OES) texture, shifted by offsetX/offsetY.
#extension GL_OES_EGL_image_external : require
precision mediump float;
uniform samplerExternalOES u_Texture;
uniform float offsetX;
uniform float offsetY;
varying vec2 v_TexCoordinate;

void main() {
    gl_FragColor = texture2D(u_Texture, v_TexCoordinate + vec2(offsetX, offsetY));
}
