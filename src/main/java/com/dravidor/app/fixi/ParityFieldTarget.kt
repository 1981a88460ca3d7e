/*
 * Names where a ParityFieldSpec value is placed: path, query, body or file.
 */
package com.dravidor.app.fixi

enum class ParityFieldTarget {
    PATH,
    QUERY,
    BODY,
    FILE,
}
