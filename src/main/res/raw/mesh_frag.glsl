precision mediump float;
varying float vLight;

void main() {
    gl_FragColor = vec4(vec3(0.25, 0.32, 0.71) * vLight, 1.0);
}
