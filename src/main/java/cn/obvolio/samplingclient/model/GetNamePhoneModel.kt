/*
 * Immutable value pairing an idCard string with a Long time; equality compares both fields.
 */
package cn.obvolio.samplingclient.model

data class GetNamePhoneModel(val idCard: String, val time: Long)
