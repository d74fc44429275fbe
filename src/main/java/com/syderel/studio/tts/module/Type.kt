/*
 * Declares a marker annotation, kept at runtime and readable by reflection, that SpeechModule puts
 * on its type parameter.
 */
package com.syderel.studio.tts.module

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME)
annotation class Type
