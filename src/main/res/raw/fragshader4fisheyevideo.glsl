// Four fisheye lenses of a video: four external (OES) textures.
#extension GL_OES_EGL_image_external : require
precision mediump float;
uniform mediump int modetype;
uniform float yaw0;
uniform float yaw1;
uniform float yaw2;
uniform float yaw3;
uniform samplerExternalOES u_Texture0;
uniform samplerExternalOES u_Texture1;
uniform samplerExternalOES u_Texture2;
uniform samplerExternalOES u_Texture3;
varying vec2 v_TexCoordinate0;
varying vec2 v_TexCoordinate1;
varying vec2 v_TexCoordinate2;
varying vec2 v_TexCoordinate3;
varying float v_Longitude;
varying float v_Strip;

float weight(float yaw) {
    float d = abs(mod(v_Longitude - yaw + 540.0, 360.0) - 180.0);
    return clamp(1.0 - d / 90.0, 0.0, 1.0);
}

void main() {
    vec4 c0 = texture2D(u_Texture0, v_TexCoordinate0);
    vec4 c1 = texture2D(u_Texture1, v_TexCoordinate1);
    vec4 c2 = texture2D(u_Texture2, v_TexCoordinate2);
    vec4 c3 = texture2D(u_Texture3, v_TexCoordinate3);
    if (modetype == 2) {
        if (v_Strip < 1.0) gl_FragColor = c0;
        else if (v_Strip < 2.0) gl_FragColor = c1;
        else if (v_Strip < 3.0) gl_FragColor = c2;
        else gl_FragColor = c3;
        return;
    }
    vec4 w = vec4(weight(yaw0), weight(yaw1), weight(yaw2), weight(yaw3));
    float sum = w.x + w.y + w.z + w.w;
    if (sum <= 0.0) {
        w = vec4(0.25);
        sum = 1.0;
    }
    gl_FragColor = (c0 * w.x + c1 * w.y + c2 * w.z + c3 * w.w) / sum;
}
