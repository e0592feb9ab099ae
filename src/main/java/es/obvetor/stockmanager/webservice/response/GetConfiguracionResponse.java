/*
 * Reads the whole nested payload as one ServerConf object by passing a null target to the
 * inherited getData.
 */
package es.obvetor.stockmanager.webservice.response;

import com.google.gson.reflect.TypeToken;

import es.obvetor.stockmanager.domain.config.ServerConf;

public class GetConfiguracionResponse extends NestedJsonPayloadResponse
{
    public ServerConf getConfig()
    {
        return getData(null, new TypeToken<ServerConf>() {}.getType());
    }
}
