/*
 * Describes a host-defined form field, with its name, type, options, requirement flags and the
 * rates it applies to, plus the entered value, all held as a single string. Jackson builds
 * instances through create and feeds the value key through setValue, which routes lists, booleans
 * and strings into that string. checkValue and listValue read it back the same ways. The name
 * checks recognise first name, last name, email, phone and date-of-birth fields ignoring case, and
 * isIncludedIn decides whether the field applies to a set of rate ids.
 */
package com.ixrovio.library.data.entities

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.ixrovio.library.R
import com.ixrovio.library.common.localized
import com.ixrovio.library.common.helpers.StringHelper
import com.ixrovio.library.data.Entity
import com.ixrovio.library.data.JsonResponse
import com.ixrovio.library.data.enums.HostFieldContext
import com.ixrovio.library.data.enums.HostFieldType
import com.ixrovio.library.managers.ModelManager

@JsonResponse(collectionKeys = ["host_fields"], rootKeys = ["host_field"])
class HostField() : Entity() {
    /**
     * Sets only id, name and value; every other property keeps its default.
     */
    constructor(id: String?, name: String, value: String?) : this() {
        this.id = id
        this.name = name
        this.value = value
    }
    companion object {
        @JsonCreator @JvmStatic
        fun create(@JsonProperty("id") id: String?): HostField = ModelManager.getInstance().getOrCreate(id, HostField::class.java) ?: HostField()

        const val ROOT_KEY = "host_field"
        const val COLLECTION_KEY = "host_fields"

        const val DATE_OF_BIRTH = "Date of Birth"
    }

    /**
     * create falls back to FIRST_NAME for any string that matches no value, so an unknown key
     * reads as a first-name key.
     */
    enum class SpecialKeys(val value: String) {
        FIRST_NAME("First Name"),
        LAST_NAME("Last Name"),
        EMAIL("Email"),
        PHONE("Phone Number");

        companion object {
            @JsonCreator @JvmStatic
            fun create(stringValue: String): SpecialKeys = values().firstOrNull { it.value == stringValue } ?: FIRST_NAME
        }

        val localizedString: String
            get() {
                return when(this) {
                    FIRST_NAME -> R.string.first_name.localized()
                    LAST_NAME -> R.string.last_name.localized()
                    EMAIL -> R.string.email.localized()
                    PHONE -> R.string.phone_number.localized()
                }
            }
    }

    /**
     * UNKNOWN has an empty value, so both an empty string and any unmatched string resolve to it.
     */
    enum class SubType(val value: String) {
        UNKNOWN(""),
        PHONE("Phone"),
        DATE("Date"),
        URL("Url");

        companion object {
            @JsonCreator @JvmStatic
            fun create(stringValue: String): SubType = values().firstOrNull { it.value == stringValue } ?: UNKNOWN
        }

        val localizedString: String
            get() {
                return when(this) {
                    UNKNOWN -> ""
                    PHONE -> R.string.phone.localized()
                    DATE -> R.string.date.localized()
                    URL -> R.string.url.localized()
                }
            }
    }

    /**
     * Copies name, type, value, the flags and options, but not id, context, sortIndex, rateIDs or
     * subType; options refers to the same list object as the source.
     */
    constructor(hostField: HostField): this() {
        this.name = hostField.name
        this.type = hostField.type
        this.value = hostField.value
        this.included = hostField.included
        this.hasOther = hostField.hasOther
        this.required = hostField.required
        this.multiple = hostField.multiple
        this.options = hostField.options
    }

    @JsonProperty("context")
    var context: HostFieldContext? = null

    @JsonProperty("name")
    var name: String? = null

    @JsonProperty("sort_index")
    var sortIndex: Int = 0

    @JsonProperty("type")
    var type: HostFieldType? = null

    @JsonProperty("rate_ids")
    var rateIDs: List<String>? = null

    var value: String? = null

    @JvmField
    @JsonProperty("included")
    var included: Boolean = false

    /**
     * If this field is a select or a multiselect, it indicates if you can select
     * 'other' and input data.
     */
    @JsonProperty("has_other")
    var hasOther: Boolean = false

    @JsonProperty("required")
    var required: Boolean = false

    @JsonProperty("multiple")
    var multiple: Boolean = false

    /**
     * Select options for the field.
     */
    @JsonProperty("select_options")
    var options: List<String>? = null

    @JsonProperty("sub_type")
    var subType: SubType? = null

    fun isEmail(): Boolean = name.equals(SpecialKeys.EMAIL.value, true)
    fun isBirthday(): Boolean = name.equals(DATE_OF_BIRTH, true)
    fun isFirstName(): Boolean = name.equals(SpecialKeys.FIRST_NAME.value, true)
    fun isLastName(): Boolean = name.equals(SpecialKeys.LAST_NAME.value, true)
    fun isName(): Boolean = isFirstName() || isLastName()
    /**
     * The sub type check compares the enum constant's name, such as "PHONE", with "Phone" ignoring
     * case, so the PHONE sub type matches; a null subType yields false.
     */
    fun isPhone(): Boolean = name.equals(SpecialKeys.PHONE.value, true) || subType?.name.equals(SubType.PHONE.value, true)

    @JsonProperty("value")
    fun setValue(o: Any?) {
        when {
            // The cast succeeds for any list because element types are erased, and the list is
            // stored in escaped form.
            o is List<*> -> @Suppress("UNCHECKED_CAST") setListValue(o as? List<String>)
            o == null || o is String -> this.value = o?.toString()
            // Booleans become "true" or "false"; any other type, such as a number, leaves value
            // unchanged.
            o is Boolean -> setCheckValue(o)
        }
    }

    /**
     * True for more than five whitespace-separated words or more than 40 characters; "Please enter
     * your emergency contact name" is exactly 40 characters but has six words, so it counts as
     * long.
     */
    val hasLongName: Boolean
        get() {
            val name = this.name ?: return false
            val length = name.length
            val words = name.split(Regex("\\s+")).toTypedArray()

            return words.size > 5 || length > 40
        }

    /**
     * A field with no rate ids, null or empty, applies to every rate. Otherwise it applies when
     * any of its ids appears in the argument, and a null argument gives false. For example, a
     * field with [a, b] checked against [b, c] gives true, and against [c] gives false.
     */
    fun isIncludedIn(rateIDs: Array<String>?): Boolean {
        val currentRateIDs = this.rateIDs
        var included = currentRateIDs.isNullOrEmpty()
        if (currentRateIDs != null && rateIDs != null) {
            for (variantRateID in currentRateIDs) {
                for (ratedRateID in rateIDs) {
                    if (variantRateID == ratedRateID) {
                        included = true
                    }
                }
            }
        }

        return included
    }

    val checkValue: Boolean
        get() = this.value?.toBoolean() ?: false

    fun setCheckValue(value: Boolean) {
        this.value = value.toString()
    }

    val listValue: List<String>?
        get() = StringHelper.unescapeElements(this.value)

    fun setListValue(list: List<String>?) {
        this.value = StringHelper.escapeElements(list.orEmpty().toMutableList())
    }
}
