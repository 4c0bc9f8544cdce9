/*
 * Provides an open AppCompatActivity subclass with no added behavior, for activities to extend.
 */
package com.valsaro.devedgecompanionapp.base

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity()
