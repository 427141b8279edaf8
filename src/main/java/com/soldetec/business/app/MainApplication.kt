package com.soldetec.business.app

import android.app.Application

class MainApplication : Application()
