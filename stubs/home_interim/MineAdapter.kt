// Interim (owner: login / mine) - delete when the login area's classes land.
package com.soldetec.business.mine.view.adapter

class MineMedalAdapter
