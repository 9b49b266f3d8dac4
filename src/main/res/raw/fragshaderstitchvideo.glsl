// Two fisheye lenses of a video: the decoder's external (OES) texture, blended at the seam.
#extension GL_OES_EGL_image_external : require
precision mediump float;
uniform mediump int modetype;
uniform float isright;
uniform int devicetype;
uniform float yaw0;
uniform float yaw1;
uniform float v_maskdegree;
uniform float gamma;
varying vec2 v_TexCoordinateA;
varying vec2 v_TexCoordinateB;
varying vec3 v_Direction;
uniform samplerExternalOES u_Texture;

float angleDiff(float a, float b) {
    float d = abs(mod(a - b + 540.0, 360.0) - 180.0);
    return d;
}

// weight of lens B: lens A before the seam, B after it, blended over the mask (overlap) width
float weightB() {
    float dA;
    float dB;
    if (devicetype == 2) {
        float lat = degrees(asin(clamp(normalize(v_Direction).y, -1.0, 1.0)));
        dA = 90.0 - lat;
        dB = 90.0 + lat;
    } else {
        float lon = degrees(atan(v_Direction.z, v_Direction.x));
        dA = angleDiff(lon, yaw0);
        dB = angleDiff(lon, yaw1);
    }
    float width = max(v_maskdegree, 1.0);
    return smoothstep(-width, width, dA - dB);
}

vec4 blend(vec4 a, vec4 b) {
    if (modetype == 3) {
        return isright > 0.5 ? b : a;
    }
    float g = gamma > 0.0 ? gamma : 1.0;
    vec3 la = pow(a.rgb, vec3(g));
    vec3 lb = pow(b.rgb, vec3(g));
    vec3 c = mix(la, lb, weightB());
    return vec4(pow(c, vec3(1.0 / g)), 1.0);
}

void main() {
    gl_FragColor = blend(texture2D(u_Texture, v_TexCoordinateA), texture2D(u_Texture, v_TexCoordinateB));
}
