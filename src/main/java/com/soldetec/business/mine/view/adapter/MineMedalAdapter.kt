/*
 * Declares an empty MineMedalAdapter class with no members or behaviour.
 */
package com.soldetec.business.mine.view.adapter

class MineMedalAdapter
