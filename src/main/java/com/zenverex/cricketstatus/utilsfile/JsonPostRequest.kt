/*
 * A Volley request that sends a form-encoded body and parses the reply as one JSON object: Volley
 * takes the body from getParams, parses on a worker thread, then calls deliverResponse with the
 * result on the main thread.
 */
package com.zenverex.cricketstatus.utilsfile

import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import org.json.JSONException
import org.json.JSONObject
import java.nio.charset.Charset

/**
 * Posts its params as a form and hands the parsed JSON reply to the listener.
 */
open class JsonPostRequest(
    method: Int,
    url: String,
    private val params: Map<String, String>,
    private val listener: Response.Listener<JSONObject>,
    errorListener: Response.ErrorListener
) : Request<JSONObject>(method, url, errorListener) {

    override fun getParams(): Map<String, String> = params

    override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject> {
        return try {
            // Decodes with the charset named in the Content-Type header; Volley falls back to
            // ISO-8859-1 when none is given.
            val json = String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers)))
            Response.success(JSONObject(json), HttpHeaderParser.parseCacheHeaders(response))
        } catch (e: JSONException) {
            Response.error(ParseError(e))
        }
    }

    override fun deliverResponse(response: JSONObject) {
        listener.onResponse(response)
    }
}
