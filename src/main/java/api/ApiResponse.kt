package api

/** A DQ command's reply as a tree (its response element). */
typealias ApiResponse = xml.ServerResponse
