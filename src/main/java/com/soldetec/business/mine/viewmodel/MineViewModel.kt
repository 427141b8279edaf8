/*
 * Declares MineViewModel, a ViewModel with no state or methods of its own.
 */
package com.soldetec.business.mine.viewmodel

import androidx.lifecycle.ViewModel

class MineViewModel : ViewModel()
