/*
 * Pairs one of two integer module-type constants with a path; the data class compares instances by
 * both values.
 */
package com.syderel.studio.tts.module

const val TYPE_FASTSPEECH2_MODULE = 0
const val TYPE_MELGAN_MODULE = 1

data class SpeechModule(@Type val type: Int, val path: String)
