package com.evlaria.app.ui.base;

		/* synthetic */class BaseTopFragment$1 {
		}
