package com.valsaro.devedgecompanionapp.motion

/**
 * A triangle mesh: x, y, z per vertex, three vertex indices per face and, once calculated, one
 * x, y, z normal per vertex.
 */
class Mesh(val vertices: FloatArray, val faces: IntArray, val normals: FloatArray = FloatArray(0))
