/*
 * Declares a marker annotation that takes no parameters.
 */
package com.syderel.studio.tts.module

/**
 * Runtime retention keeps it visible to reflection while the program runs.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class Type
