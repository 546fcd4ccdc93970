package com.obrinor

import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import app.ui.ActionClickListener

/** First run: the device address and admin token. */
class SetupActivity : AppCompatActivity() {
    companion object {
        @JvmField val INIT_GUARD = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setup)
        val address = findViewById<EditText>(R.id.et_address)
        val token = findViewById<EditText>(R.id.et_token)
        findViewById<android.view.View>(R.id.btn_save).setOnClickListener(ActionClickListener(address, token, this, 4))
    }
}
