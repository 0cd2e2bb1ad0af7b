package `in`.cmt.menu
