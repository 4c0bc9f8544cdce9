package com.valsaro.devedgecompanionapp.motion

import java.io.InputStream
import kotlin.math.sqrt

/**
 * Reads Wavefront OBJ models and prepares them for drawing.
 */
class Obj {

    /**
     * Reads the "v" and "f" lines; a face of more than three vertices is split into a fan of
     * triangles, and "v/vt/vn" references keep their vertex index only.
     */
    fun loadObj(stream: InputStream): Mesh {
        val vertices = ArrayList<Float>()
        val faces = ArrayList<Int>()
        stream.bufferedReader().useLines { lines ->
            lines.map { it.trim().split(Regex("\\s+")) }.forEach { parts ->
                when (parts[0]) {
                    "v" -> (1..3).forEach { vertices.add(parts[it].toFloat()) }
                    "f" -> {
                        // OBJ indices start at 1, and negative ones count back from the vertices
                        // read so far. With 8 vertices, 1 becomes 0 and -1 becomes 7.
                        val count = vertices.size / 3
                        val index = parts.drop(1).map {
                            val i = it.substringBefore('/').toInt()
                            if (i < 0) count + i else i - 1
                        }
                        // Fan split: a face a b c d gives (a, b, c) and (a, c, d). A face with
                        // fewer than three indices adds nothing.
                        for (i in 1 until index.size - 1) faces.addAll(listOf(index[0], index[i], index[i + 1]))
                    }
                }
            }
        }
        return Mesh(vertices.toFloatArray(), faces.toIntArray())
    }

    /**
     * Centres the model on its bounding box and scales it so its longest side is 2.
     */
    fun normalizeVertex(mesh: Mesh): Mesh {
        val v = mesh.vertices
        // An empty vertex list throws here, because minOf has no element to return.
        val min = FloatArray(3) { axis -> (axis until v.size step 3).minOf { v[it] } }
        val max = FloatArray(3) { axis -> (axis until v.size step 3).maxOf { v[it] } }
        // For a box from (0,0,0) to (4,2,1), scale is 2/4 = 0.5 and the centre is (2,1,0.5), so x
        // ends up in -1..1.
        val scale = 2f / (0..2).maxOf { max[it] - min[it] }
        val normalized = FloatArray(v.size) { (v[it] - (min[it % 3] + max[it % 3]) / 2) * scale }
        return Mesh(normalized, mesh.faces, mesh.normals)
    }

    /**
     * Each vertex normal is the normalized sum of the normals of the faces around it.
     */
    fun calcVertexNormal(mesh: Mesh): Mesh {
        val v = mesh.vertices
        val normals = FloatArray(v.size)
        for (f in mesh.faces.indices step 3) {
            // Face indices times 3 give the offset of each vertex's x.
            val (a, b, c) = Triple(mesh.faces[f] * 3, mesh.faces[f + 1] * 3, mesh.faces[f + 2] * 3)
            val u = FloatArray(3) { v[b + it] - v[a + it] }
            val w = FloatArray(3) { v[c + it] - v[a + it] }
            // Cross product of two edges. Its length is twice the face's area, so larger faces
            // weigh more in the sum, and the winding order sets its direction.
            val n = floatArrayOf(u[1] * w[2] - u[2] * w[1], u[2] * w[0] - u[0] * w[2], u[0] * w[1] - u[1] * w[0])
            for (corner in listOf(a, b, c)) for (i in 0..2) normals[corner + i] += n[i]
        }
        for (i in normals.indices step 3) {
            val length = sqrt(normals[i] * normals[i] + normals[i + 1] * normals[i + 1] + normals[i + 2] * normals[i + 2])
            // A vertex used by no face keeps a zero normal.
            if (length > 0f) for (j in 0..2) normals[i + j] /= length
        }
        return Mesh(v, mesh.faces, normals)
    }
}
