/*
 * Lists the value kinds a ParityFieldSpec can have; TEXT is its default.
 */
package com.dravidor.app.fixi

enum class ParityFieldKind {
    TEXT,
    PASSWORD,
    NUMBER,
    BOOLEAN,
    CHOICE,
    JSON,
    FILE,
    IMAGE_DATA_URL,
}
