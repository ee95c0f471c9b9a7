/*
 * Carries a reply's raw result text and a state id. It also lets subclasses start a
 * DataFetchAsyncTask.
 */
package com.milalix.locker.common.bean;

import android.content.Context;

import com.milalix.locker.common.http.DataFetchAsyncTask;
import com.milalix.locker.common.http.LoadCallback;
import com.milalix.locker.common.http.RemoteDataSource;

import java.io.Serializable;
import java.util.List;

public class BaseResult
        implements Serializable
{

    /**
     * A fresh task is built on every call, since an AsyncTask can be executed only once. The args
     * are passed to execute.
     */
    protected static void executeRequest(Context context, LoadCallback loadCallback, RemoteDataSource remoteDataSource, List params, boolean showError, String... args)
    {
        (new DataFetchAsyncTask(context, loadCallback, remoteDataSource, params, showError)).execute(args);
    }

    public final String getResult()
    {
        return result;
    }

    public final void setStateId(int st)
    {
        stateId = st;
    }

    public final void setResult(String result)
    {
        this.result = result;
    }

    public final int getStateId()
    {
        return stateId;
    }

    public String toString()
    {
        return (new StringBuilder("BaseBean [Result=")).append(result).append(", stateid=").append(stateId).append("]").toString();
    }

    private String result;
    private int stateId;

	public BaseResult() {
		// stateId reads -1 until setStateId is called.
		this.stateId = -1;
	}

}
