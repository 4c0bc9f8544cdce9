uniform mat4 uMvpMatrix;
uniform mat4 uRotMatrix;
attribute vec3 aPosition;
attribute vec3 aNormal;
varying float vLight;

void main() {
    vec3 normal = normalize((uRotMatrix * vec4(aNormal, 0.0)).xyz);
    vLight = 0.3 + 0.7 * abs(normal.z);
    gl_Position = uMvpMatrix * uRotMatrix * vec4(aPosition, 1.0);
}
