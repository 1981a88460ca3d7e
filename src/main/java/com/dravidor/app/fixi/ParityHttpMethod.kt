/*
 * Lists request methods, with DOWNLOAD and UPLOAD beside four standard HTTP verbs.
 */
package com.dravidor.app.fixi

enum class ParityHttpMethod {
    GET,
    POST,
    PUT,
    DELETE,
    DOWNLOAD,
    UPLOAD,
}
