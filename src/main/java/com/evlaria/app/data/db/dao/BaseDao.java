package com.evlaria.app.data.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

/**
 * Base of the app's DAOs: an ORMLite DAO whose rows are keyed by their int id.
 */
public class BaseDao<T> extends BaseDaoImpl<T, Integer> {

    public BaseDao(ConnectionSource connectionSource, Class<T> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }
}
