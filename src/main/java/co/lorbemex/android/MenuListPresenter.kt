package co.lorbemex.android

/** The menu screen's presenter, as its menu-load callbacks name it. */
typealias MenuListPresenter = MenuPresenter2
