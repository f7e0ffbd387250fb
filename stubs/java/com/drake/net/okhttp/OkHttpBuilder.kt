// A small replacement for the OkHttpClient.Builder extensions of the HTTP library com.drake.net:
// each one stores a setting in NetConfig and returns the builder.
package com.drake.net.okhttp

import com.drake.net.NetConfig
import com.drake.net.convert.NetConverter
import com.drake.net.interceptor.RequestInterceptor
import com.drake.net.interfaces.NetErrorHandler
import okhttp3.OkHttpClient

fun OkHttpClient.Builder.setDebug(debug: Boolean): OkHttpClient.Builder = apply { NetConfig.debug = debug }

fun OkHttpClient.Builder.setRequestInterceptor(interceptor: RequestInterceptor): OkHttpClient.Builder =
    apply { NetConfig.requestInterceptor = interceptor }

fun OkHttpClient.Builder.setErrorHandler(handler: NetErrorHandler): OkHttpClient.Builder =
    apply { NetConfig.errorHandler = handler }

fun OkHttpClient.Builder.setConverter(converter: NetConverter): OkHttpClient.Builder =
    apply { NetConfig.converter = converter }
