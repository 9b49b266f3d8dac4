// Picture with fog: RGB texture faded to grey with the fragment depth.
precision mediump float;
uniform sampler2D u_Texture;
uniform float offsetX;
uniform float offsetY;
varying vec2 v_TexCoordinate;

void main() {
    vec4 color = texture2D(u_Texture, v_TexCoordinate + vec2(offsetX, offsetY));
    float fog = clamp(gl_FragCoord.z, 0.0, 1.0);
    gl_FragColor = mix(color, vec4(0.5, 0.5, 0.5, 1.0), fog * 0.5);
}
